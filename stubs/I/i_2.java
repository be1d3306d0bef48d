// Stand-in for the camera library's sequential executor worker states.
package I;

public enum i_2 {
    IDLE,
    RUNNING
}
