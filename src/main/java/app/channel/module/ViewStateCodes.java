/*
 * Integer view state codes from -2 to 12, with no 0, as constants on an annotation whose SOURCE
 * retention keeps its uses out of class files.
 */
package app.channel.module;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ViewStateCodes {
    int codeThree = 3;
    int codeFour = 4;
    int codeFive = 5;
    int codeSix = 6;
    int codeSeven = 7;
    int codeEight = 8;
    int codeNine = 9;
    int codeTen = 10;
    int codeEleven = 11;
    int codeTwelve = 12;

    int codeMinusOne = -1;

    int codeMinusTwo = -2;

    int codeOne = 1;

    int codeTwo = 2;
}
