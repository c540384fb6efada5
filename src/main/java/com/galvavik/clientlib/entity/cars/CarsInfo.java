/*
 * Wraps one CarsInfoResult on top of GalvavikType; result stays null until setResult is called.
 */
package com.galvavik.clientlib.entity.cars;

import com.galvavik.clientlib.entity.GalvavikType;

public class CarsInfo extends GalvavikType {
	
	private CarsInfoResult result;

	public CarsInfoResult getResult() {
		return result;
	}

	public void setResult(CarsInfoResult result) {
		this.result = result;
	}
}
