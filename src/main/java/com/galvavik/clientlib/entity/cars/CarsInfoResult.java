/*
 * Holds CarsInfo's car-type list; it is null until set, and the getter returns the stored list
 * itself.
 */
package com.galvavik.clientlib.entity.cars;

import java.util.ArrayList;

public class CarsInfoResult {
	private ArrayList<CarsInfoCarType> carInfos;

	public ArrayList<CarsInfoCarType> getCarInfos() {
		return carInfos;
	}

	public void setCarInfos(ArrayList<CarsInfoCarType> carInfos) {
		this.carInfos = carInfos;
	}
}
