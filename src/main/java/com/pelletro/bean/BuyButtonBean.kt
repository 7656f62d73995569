package com.pelletro.bean

/**
 * 购买按钮展示用的数据, made by BuyButtonBeanInterface.toBuyButtonBean.
 */
class BuyButtonBean
