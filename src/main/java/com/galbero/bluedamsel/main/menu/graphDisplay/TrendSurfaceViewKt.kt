package com.galbero.bluedamsel.main.menu.graphDisplay

// Horizontal steps for the backgrounds grid
private const val horizontalSteps1 = 10

// Vertical steps for the backgrounds grid
private const val verticalSteps = 5

// Color for the axis lines
private const val axisColor1 = 0xFF808080

// padding  Start for title in the Y-axis
private const val paddingTitle = 14

// padding Start for title in the X-axis
private const val paddingTitle1 = 20

// padding Start for the y-axis
private const val paddingStart1 = 100

// padding Start for the x-axis
private const val paddingStart2 = 85

// padding End for the x-axis
private const val paddingEnd2 = 30

// padding Bottom for the x-axis
private const val paddingBottom1 = 42
