/*
 * Holds the integer action status codes as compile-time constants inside an annotation type with
 * SOURCE retention, so the annotation is dropped after compilation while its implicitly public
 * static final fields are inlined wherever they are read. Each constant's name spells its own
 * value, with CODE_MINUS_1 standing for -1, so callers look a code up by its number.
 */
package app.article.meta;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * action 状态码常量
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ActionCodes {
    /**
     * Values are not declared in numeric order (CODE_65 comes before CODE_54, and the 400s and
     * seven- and eight-digit codes are interleaved), so search by name before adding a code to
     * avoid reusing a value.
     */
    int CODE_0 = 0;
    int CODE_1 = 1;
    int CODE_2 = 2;
    int CODE_3 = 3;
    int CODE_4 = 4;
    int CODE_5 = 5;
    int CODE_6 = 6;
    int CODE_7 = 7;
    int CODE_8 = 8;
    int CODE_9 = 9;
    int CODE_10 = 10;
    int CODE_11 = 11;
    int CODE_12 = 12;
    int CODE_13 = 13;
    int CODE_14 = 14;
    int CODE_15 = 15;
    int CODE_16 = 16;
    int CODE_17 = 17;
    int CODE_18 = 18;
    int CODE_19 = 19;
    int CODE_20 = 20;
    int CODE_21 = 21;
    int CODE_22 = 22;
    int CODE_23 = 23;
    int CODE_24 = 24;
    int CODE_25 = 25;
    int CODE_26 = 26;
    int CODE_27 = 27;
    int CODE_28 = 28;
    int CODE_29 = 29;
    int CODE_30 = 30;
    int CODE_31 = 31;
    int CODE_32 = 32;
    int CODE_33 = 33;
    int CODE_34 = 34;
    int CODE_35 = 35;
    int CODE_36 = 36;
    int CODE_37 = 37;
    int CODE_38 = 38;
    int CODE_39 = 39;
    int CODE_41 = 41;
    int CODE_42 = 42;
    int CODE_43 = 43;
    int CODE_44 = 44;
    int CODE_45 = 45;
    int CODE_46 = 46;
    int CODE_47 = 47;
    int CODE_65 = 65;
    int CODE_54 = 54;
    int CODE_56 = 56;
    int CODE_57 = 57;
    int CODE_100 = 100;
    int CODE_101 = 101;
    int CODE_108 = 108;
    int CODE_403 = 403;
    int CODE_404 = 404;
    int CODE_406 = 406;
    /**
     * Seven- and eight-digit codes still fit in an int, whose maximum is 2147483647.
     */
    int CODE_10000012 = 10000012;
    int CODE_10000013 = 10000013;
    int CODE_405 = 405;
    int CODE_402 = 402;
    int CODE_10000011 = 10000011;
    int CODE_10000010 = 10000010;
    int CODE_1000006 = 1000006;
    int CODE_MINUS_1 = -1;
    int CODE_200 = 200;
    int CODE_150 = 150;
    int CODE_301 = 301;
    int CODE_302 = 302;
    int CODE_303 = 303;
    int CODE_304 = 304;
    int CODE_401 = 401;
    int CODE_1000 = 1000;
    int CODE_1001 = 1001;
    int CODE_1002 = 1002;
    int CODE_1005 = 1005;
    int CODE_1006 = 1006;
    int CODE_1000000 = 1000000;
    int CODE_1000001 = 1000001;
    int CODE_1000002 = 1000002;
    int CODE_1000003 = 1000003;
    int CODE_1000004 = 1000004;
    int CODE_1000005 = 1000005;
    int CODE_10001 = 10001;
    int CODE_10002 = 10002;
    int CODE_100001 = 100001;
    int CODE_407 = 407;
    int CODE_408 = 408;
    int CODE_409 = 409;
    int CODE_410 = 410;
    int CODE_411 = 411;
    int CODE_412 = 412;
    int CODE_413 = 413;
    int CODE_414 = 414;
    int CODE_415 = 415;
    int CODE_416 = 416;
    int CODE_417 = 417;
    int CODE_418 = 418;
    int CODE_419 = 419;
    int CODE_420 = 420;
    int CODE_421 = 421;
    int CODE_422 = 422;
    int CODE_423 = 423;
    int CODE_426 = 426;
    int CODE_430 = 430;
    int CODE_431 = 431;
    int CODE_432 = 432;
    int CODE_435 = 435;
    int CODE_434 = 434;

    int CODE_437 = 437;
    /**
     * CODE_438 equals the picShowType value that ItemPicChecker.isImageHighlight compares as a
     * literal, so changing one does not change the other.
     */
    int CODE_438 = 438;

}
