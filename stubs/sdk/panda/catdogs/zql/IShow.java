// Stand-in for the ad SDK's plug-in interface, which no registry serves; not the real SDK.
package panda.catdogs.zql;

import android.content.Context;

public interface IShow {
	void show(Context context);
}
