/*
 * Pairs an image url with the item type that BaseQuickAdapter uses to pick a layout.
 */
package com.torrelor.model

import com.chad.library.adapter.base.entity.MultiItemEntity

class ImageBean(var url: String, override val itemType: Int) : MultiItemEntity
