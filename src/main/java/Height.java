/*
 * Holds one serializable height in meters; toString appends m, so 2.5f prints as 2.5m.
 */
import java.io.Serializable;

public class Height implements Serializable{
    
    protected float h; //height value in meters

    protected Height() {}
    
    public Height(float h) {
        
        this.h = h;
    }
    
    public float getHeight() {
        
        return h;
    }
    
    public String toString() {
        
        return ""+h+"m";
    }
}
