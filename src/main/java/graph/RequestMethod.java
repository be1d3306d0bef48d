package graph;

/** HTTP method of a graph API request. */
public enum RequestMethod {
    POST
}
