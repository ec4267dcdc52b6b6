/*
 * Contract for a container that accepts LifeCycleComponent instances through addComponent.
 */
package com.evsaria.patient.librarybundle.base.lifecycle;

/**
 * 组件容器
 * 
 */
public interface IComponentContainer
{

    void addComponent(LifeCycleComponent component);
}
