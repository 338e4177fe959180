/*
 * Holds error codes as numeric-string constants on a source-retention annotation. A nested helper
 * class compares an incoming code string against one or two of them.
 */
package app.article.meta;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ErrorCodes {
    String codeOne = "1";
    String codeTwo = "2";
    String codeThree = "3";
    String codeFour = "4";
    String codeFive = "5";
    String codeSix = "6";
    String code101 = "101";
    String code102 = "102";
    String code207 = "207";
    String code110 = "110";
    String code208 = "208";

    /**
     * Each check calls equals on the constant, so a null argument yields false rather than
     * throwing.
     */
    class ErrorCodeChecks {
        public static  boolean isCode101Or102(String s) {
            return ErrorCodes.code101.equals(s) || ErrorCodes.code102.equals(s);
        }
        public static  boolean isCode4Or207(String s) {
            return ErrorCodes.codeFour.equals(s) || ErrorCodes.code207.equals(s);
        }
        public static  boolean isCode208(String s) {
            return ErrorCodes.code208.equals(s);
        }
        /**
         * Returns false for every input, including null.
         */
        public static  boolean isDisabled(String s) {
            return false;
        }
    }
}
