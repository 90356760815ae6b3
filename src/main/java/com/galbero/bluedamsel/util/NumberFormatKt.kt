package com.galbero.bluedamsel.util

//m 毫
//μ 微
//n 纳
//p 皮
//f 飞
//a 阿
val unitList = listOf("V", "A", "F", "Ω", "s", "Hz")
