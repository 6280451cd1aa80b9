/*
 * Callback interface that passes the selected tattoo's integer position to its implementer.
 */
package com.km.tatooonphoto.listener;

public interface EffectSelectListener {
	void onTattoo(int position);
}
