// Stand-in for Play Core's task success listener.
package d.c.b.c.a.h;

public interface OnSuccessListener<T> {

    void onSuccess(T result);
}
