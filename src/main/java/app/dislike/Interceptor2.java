/*
 * Declares one check that receives an int id and returns a boolean.
 */
package app.dislike;

public interface Interceptor2 {

    boolean intercept(int id);

}
