package com.tencent.hobby.publisher.beans.product;


public class AlternativeItem {
}
