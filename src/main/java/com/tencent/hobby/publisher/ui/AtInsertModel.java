package com.tencent.hobby.publisher.ui;

import kotlin.Pair;

/**
 * A mentioned user: the pair holds the user id (first) and the nickname (second); the editor shows
 * "@nickname ".
 */
public class AtInsertModel extends InsertModel<Pair<String, String>> {

    public AtInsertModel(Pair<String, String> item) {
        super(item);
    }

    @Override
    public String getInsertText() {
        String nick = getItem() == null || getItem().getSecond() == null ? "" : getItem().getSecond();
        return "@" + nick + " ";
    }
}
