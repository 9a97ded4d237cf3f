// Stands in for MPAndroidChart's bar data set interface.
package com.github.mikephil.charting.interfaces.datasets

interface IBarDataSet
