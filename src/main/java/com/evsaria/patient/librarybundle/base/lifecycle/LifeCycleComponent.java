/*
 * Callback contract for visibility changes and destruction, the type that
 * IComponentContainer.addComponent accepts.
 */
package com.evsaria.patient.librarybundle.base.lifecycle;

public interface LifeCycleComponent
{
    void onBecomesPartiallyInvisible();

    void onBecomesTotallyInvisible();

    void onBecomesVisible();

    void onBecomesVisibleFromTotallyInvisible();

    void onDestroy();

}
