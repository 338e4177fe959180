package com.tencent.hobby.celltext;

public abstract class CellTextView {
}
