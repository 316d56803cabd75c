// Stand-in for Google Mobile Ads' adapter status: a description and a latency.
package d.c.b.a.a.y;

public class a_2 {

    private final String description;
    private final int latency;

    public a_2(String description, int latency) {
        this.description = description;
        this.latency = latency;
    }

    /** Description of the adapter's state. */
    public String a() {
        return description;
    }

    /** Initialisation latency in milliseconds. */
    public int b() {
        return latency;
    }
}
