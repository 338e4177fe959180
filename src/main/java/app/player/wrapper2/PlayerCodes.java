/*
 * Holds a flat table of integer player codes as public constants and turns a code back into a
 * lower-case name by passing this class and the value to ConstantDescriber.describe.
 */
package app.player.wrapper2;

@ConstantDescriber.Description
public class PlayerCodes {
    
    /**
     * Declaration order is not numeric order (118 sits between 0 and 209), so scan the whole class
     * before adding a value; as listed, no two constants share a number, so any code matches at
     * most one field here.
     */
    public static final int CODE_0 = 0;
    public static final int CODE_118 = 118;
    public static final int CODE_209 = 209;
    public static final int CODE_210 = 210;
    public static final int CODE_211 = 211;
    public static final int CODE_100 = 100;
    public static final int CODE_520 = 520;
    public static final int CODE_121 = 121;
    public static final int CODE_521 = 521;
    public static final int CODE_522 = 522;
    public static final int CODE_523 = 523;
    public static final int CODE_524 = 524;
    public static final int CODE_525 = 525;
    public static final int CODE_526 = 526;
    public static final int CODE_527 = 527;
    public static final int CODE_528 = 528;
    public static final int CODE_529 = 529;
    public static final int CODE_530 = 530;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_101 = 101;
    public static final int CODE_119 = 119;
    public static final int CODE_102 = 102;
    public static final int CODE_123 = 123;
    public static final int CODE_103 = 103;
    public static final int CODE_122 = 122;
    public static final int CODE_104 = 104;
    public static final int CODE_126 = 126;
    public static final int CODE_105 = 105;
    public static final int CODE_129 = 129;
    public static final int CODE_106 = 106;
    public static final int CODE_128 = 128;
    public static final int CODE_107 = 107;
    public static final int CODE_200 = 200;
    public static final int CODE_108 = 108;
    public static final int CODE_130 = 130;
    public static final int CODE_109 = 109;
    public static final int CODE_203 = 203;
    public static final int CODE_110 = 110;
    public static final int CODE_201 = 201;
    public static final int CODE_111 = 111;
    public static final int CODE_204 = 204;
    public static final int CODE_112 = 112;
    public static final int CODE_206 = 206;
    public static final int CODE_113 = 113;
    public static final int CODE_124 = 124;
    public static final int CODE_114 = 114;
    public static final int CODE_115 = 115;
    public static final int CODE_116 = 116;
    public static final int CODE_117 = 117;
    public static final int CODE_207 = 207;
    public static final int CODE_205 = 205;
    public static final int CODE_208 = 208;
    
    /**
     * The 5xx codes are split, with 501 to 519 here and 520 to 530 declared near the top, so check
     * both places when picking a new 5xx value.
     */
    public static final int CODE_501 = 501;
    public static final int CODE_502 = 502;
    public static final int CODE_503 = 503;
    public static final int CODE_504 = 504;
    public static final int CODE_505 = 505;
    public static final int CODE_506 = 506;
    public static final int CODE_508 = 508;
    public static final int CODE_509 = 509;
    public static final int CODE_510 = 510;
    public static final int CODE_511 = 511;
    public static final int CODE_512 = 512;
    public static final int CODE_513 = 513;
    public static final int CODE_514 = 514;
    public static final int CODE_515 = 515;
    public static final int CODE_516 = 516;
    public static final int CODE_517 = 517;
    public static final int CODE_518 = 518;
    public static final int CODE_519 = 519;
    
    /**
     * Asks ConstantDescriber.describe for the name of code within this class and lower-cases it
     * using the default locale; the constants are plain ints, so getCodeName(CODE_118) and
     * getCodeName(118) make the same call with 118.
     */
    public static String getCodeName(int code) {
        return ConstantDescriber.describe(PlayerCodes.class, code).toLowerCase();
    }
}
