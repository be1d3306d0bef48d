// Stand-in for the camera library's reference pair, cleared when its work ends (DispatchTask kind 23).
package J;

public class l_2 {
    public Object a;
    public Object b;

    public l_2(Object a, Object b) {
        this.a = a;
        this.b = b;
    }
}
