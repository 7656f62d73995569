// Stand-in for the CC library's (com.billy.cc) component registered at run time with CC.registerComponent.
package com.billy.cc.core.component;

public interface IDynamicComponent extends IComponent {
}
