package com.norsalio.webapplication.view;

/**
 * 图片缩放辅助（PhotoDialog只声明了该类型的字段，未使用其功能）
 */
public class PhotoViewAttacher {
}
