// Stand-in for BoomMenu's OnBMClickListener (not served).
package com.nightonke.boommenu.BoomButtons;

public interface OnBMClickListener {
    void onBoomButtonClick(int index);
}
