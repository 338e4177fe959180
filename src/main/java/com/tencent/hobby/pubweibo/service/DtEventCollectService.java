/*
 * Names the property keys and the fixed page and element identifiers used when reporting
 * publish-button events. report takes an event code plus a Properties map filled with these keys.
 */
package com.tencent.hobby.pubweibo.service;

import java.util.Properties;

/**
 * dt event collect service
 */
public class DtEventCollectService {

  public static final String PAGE_ID = "pageId";

  public static final String BIND_ELEMENT = "bindElement";
  public static final String PAGE_OBJECT = "pageObject";
  public static final String BIND_PAGE = "bindPage";
  public static final String ELEMENT_CLICKED = "elementClicked";
  public static final String ELEMENT_OBJECT = "elementObject";
  public static final String ELEMENT_ID = "elementId";
  public static final String PUB_TYPE = "pub_type";


  /**
   * Values for the elementId and pageId keys when the event concerns the publish page and button.
   */
  public static final String ELEMENT_ID_FOR_PUB = "em_publish_btn";
  public static final String PAGE_ID_FOR_PUB = "pg_publish";


  public void report(String eventCode, Properties properties){

  }

}
