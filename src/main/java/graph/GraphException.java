package graph;

/** An error of the graph API client. */
public class GraphException extends RuntimeException {
    public GraphException(String message) {
        super(message);
    }
}
