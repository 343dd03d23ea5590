// Stand-in for the MagicIndicator tab library (net.lucode.hackware.magicindicator), which no registry
// serves: the mark under the selected tab.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {
}
