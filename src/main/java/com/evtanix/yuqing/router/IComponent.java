package com.evtanix.yuqing.router;

/**
 * Marks the interfaces that the app registers in its service container (service.Logger) and looks
 * up there by class.
 */
public interface IComponent {
}
