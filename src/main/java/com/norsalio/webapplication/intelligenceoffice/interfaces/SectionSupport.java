/*
 * Supplies a header layout id, a title view id, and an item's title.
 */
package com.norsalio.webapplication.intelligenceoffice.interfaces;

public interface SectionSupport<T>
{
    int sectionHeaderLayoutId();

    int sectionTitleTextViewId();

    String getTitle(T t);
}
