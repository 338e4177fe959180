/*
 * Integer result codes from -5 to 3 as constants; SOURCE retention keeps uses of the annotation
 * out of class files.
 */
package app.channel.module;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ResultCodes {
    int codeMinusThree = -3;
    int codeMinusTwo = -2;
    int codeMinusOne = -1;
    int codeMinusFour = -4;
    int codeMinusFive = -5;
    int codeZero = 0;

    int codeOne = 1;

    int codeTwo = 2;

    int codeThree = 3;

}
