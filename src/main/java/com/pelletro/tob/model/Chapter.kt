/*
 * Chapter media fields, all nullable; none has a default, so every one must be given.
 */
package com.pelletro.tob.model

data class Chapter constructor(val duration:Long?, val cover:String?,val currentTime:Long?,val fileName:String?,val manuscript:String?,
                               val orderNum:String?,val showUrl:String?,val id:String?,val title:String?)
