package com.brabelor.privacypolicy;

/**
 * OnAcceptClick - Interface for accept button click
 */
public interface OnAcceptClick {
	/***Read About Full Details in {@link PrivacyPolicyDialog#showPrivacyPolicyDialog(String)}*/
	public void onAcceptClicked();
}
