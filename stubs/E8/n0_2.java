// Stand-in for gRPC's Status: a code and a description; g(description) gives a copy with it.
package E8;

public final class n0_2 {
    public static final n0_2 n = new n0_2("UNAVAILABLE", null);
    public final String code;
    public final String description;

    public n0_2(String code, String description) {
        this.code = code;
        this.description = description;
    }

    public n0_2 g(String newDescription) {
        return new n0_2(code, newDescription);
    }

    @Override
    public String toString() {
        return "Status{code=" + code + ", description=" + description + "}";
    }
}
