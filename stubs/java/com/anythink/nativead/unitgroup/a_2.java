// Stand-in for the TopOn (AnyThink) ad SDK: only the members this app calls; not the real SDK.
// The app names the renderer's ad-material type by this obfuscated name (AstNativeRenderer).
package com.anythink.nativead.unitgroup;

public class a_2 {
}
