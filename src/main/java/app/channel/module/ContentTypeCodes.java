/*
 * Integer content type codes 0 to 6 and 10 to 14, kept as constants on an annotation type.
 */
package app.channel.module;

public @interface ContentTypeCodes {
    int codeZero = 0;
    int codeOne = 1;
    int codeTwo = 2;
    int codeThree = 3;
    int codeFour = 4;
    int codeFive = 5;
    int codeSix = 6;
    int codeTen = 10;
    int codeEleven = 11;
    int codeTwelve = 12;
    int codeThirteen = 13;
    int codeFourteen = 14;

}
