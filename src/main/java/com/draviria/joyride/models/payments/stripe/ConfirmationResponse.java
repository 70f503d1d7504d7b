/*
 * Carries the user wallet returned with a payment confirmation, through a public field plus getter
 * and setter.
 */
package com.draviria.joyride.models.payments.stripe;

import com.draviria.joyride.models.payments.UserWallet;

public class ConfirmationResponse {
	
    public UserWallet userWallet;

	public UserWallet getUserWallet() {
		return userWallet;
	}

	public void setUserWallet(UserWallet userWallet) {
		this.userWallet = userWallet;
	}

}
