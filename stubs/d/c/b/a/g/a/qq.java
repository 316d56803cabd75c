// Stand-in for Google Mobile Ads' wrapper around an ad listener.
package d.c.b.a.g.a;

import d.c.b.a.a.c_2;

public class qq {

    public qq(c_2 listener) {}
}
