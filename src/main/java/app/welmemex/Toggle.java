/*
 * Holds one on/off flag, which is off when built without an argument.
 */
package app.welmemex;

public class Toggle{
    public boolean enabled;
    public Toggle(){
        this(false);
    }
    public Toggle( boolean enabled){
        this.enabled = enabled;
    }
    public boolean isEnabled(){
        return enabled;
    }
}
