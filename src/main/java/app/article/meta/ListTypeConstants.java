package app.article.meta;

public @interface ListTypeConstants {
    /**
     * The only negative code.
     */
    int LIST_TYPE_M1 = -1;
    int LIST_TYPE_1 = 1;
    int LIST_TYPE_2 = 2;
    int LIST_TYPE_3 = 3;
    int LIST_TYPE_4 = 4;
    int LIST_TYPE_5 = 5;
    @Deprecated int LIST_TYPE_10 = 10;
    @Deprecated int LIST_TYPE_11 = 11;
    int LIST_TYPE_20 = 20;
    int LIST_TYPE_21 = 21;
    int LIST_TYPE_22 = 22;
    int LIST_TYPE_23 = 23;
    int LIST_TYPE_24 = 24;
    int LIST_TYPE_25 = 25;
    int LIST_TYPE_31 = 31;
    int LIST_TYPE_32 = 32;
    int LIST_TYPE_33 = 33;
    int LIST_TYPE_34 = 34;
    int LIST_TYPE_35 = 35;
    int LIST_TYPE_36 = 36;
    int LIST_TYPE_38 = 38;
    int LIST_TYPE_39 = 39;
    int LIST_TYPE_40 = 40;
    int LIST_TYPE_41 = 41;
    int LIST_TYPE_42 = 42;
    int LIST_TYPE_44 = 44;
    int LIST_TYPE_1001 = 1001;
    int LIST_TYPE_1000001 = 1000001;

    /**
     * 101, 104 and 103 appear out of numeric order, so check the whole set before adding a value.
     */
    int LIST_TYPE_101 = 101;
    int LIST_TYPE_104 = 104;
    int LIST_TYPE_103 = 103;

    int LIST_TYPE_105 = 105;
}
