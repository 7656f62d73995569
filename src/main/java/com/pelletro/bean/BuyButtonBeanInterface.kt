package com.pelletro.bean

/**
 * 转换为购买按钮展示用的数据.
 *
 * @see BuyButtonBean
 */
interface BuyButtonBeanInterface {
    /**
     * May return null, so callers must handle having no button data.
     */
    fun toBuyButtonBean(): BuyButtonBean?
}
