// Stand-in for gRPC's Status: a code and a description.
package io.grpc;

public final class Status {
    public static final Status UNAVAILABLE = new Status("UNAVAILABLE", null);
    public final String code;
    public final String description;

    public Status(String code, String description) {
        this.code = code;
        this.description = description;
    }

    public Status withDescription(String newDescription) {
        return new Status(code, newDescription);
    }

    @Override
    public String toString() {
        return "Status{code=" + code + ", description=" + description + "}";
    }
}
