/*
 * Lets list cells ask whether their hosting list is currently showing.
 */
package app.list.cell;

public interface OperatorHandler {
    boolean isListShowing();

}
