package model;

/** Kind of change a document went through in a view. */
public enum ChangeType {
    REMOVED, ADDED, MODIFIED, METADATA
}
