/*
 * Declares the Dagger component tree Hilt uses for the app. SingletonC is the root, with
 * ActivityRetainedC and ServiceC below it; ActivityRetainedC parents ActivityC and ViewModelC,
 * ActivityC parents FragmentC and ViewC, and FragmentC parents ViewWithFragmentC. A parent gets
 * each child through a small builder module that names the child as a subcomponent and binds its
 * Builder to Hilt's matching builder interface. The entry-point interfaces a component implements
 * expose those builders to Hilt's component managers. View models are registered in two halves:
 * ActivityRetainedC collects their string keys and ViewModelC binds the instances into a map under
 * the same keys, so adding a view model means installing both its KeyModule and its BindsModule.
 */
package com.galbero.bluedamsel;

import com.galbero.bluedamsel.activity.utility.selfcheck.GalberoProjectKeyTextBaseActivity_GeneratedInjector;
import com.galbero.bluedamsel.dialog.PopupViewViewModel_HiltModules;
import com.galbero.bluedamsel.dialog.graphDisplay.GraphDisplayViewModel_HiltModules;
import com.galbero.bluedamsel.dialog.keyboard.KeyboardViewModel_HiltModules;
import com.galbero.bluedamsel.dialog.save.SaveViewModel_HiltModules;
import com.galbero.bluedamsel.dialog.trigger.TriggerViewModel_HiltModules;
import com.galbero.bluedamsel.dialog.utility.UtilityViewModel_HiltModules;
import com.galbero.bluedamsel.main.menu.MenuViewModel_HiltModules;
import com.galbero.bluedamsel.main.menu.measure.MeasureViewModel_HiltModules;
import com.galbero.bluedamsel.main.navigationbar.NavigationBarViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * A class containing all components and their builders.
 */
public final class App_HiltComponents {
  /**
   * The private constructor keeps this class a namespace for the nested components and modules, so
   * it cannot be instantiated from outside.
   */
  private App_HiltComponents() {
  }

  /**
   * Installed in ActivityRetainedC, which makes ActivityC a child of the retained component. The
   * binding below lets code that asks for the library's ActivityComponentBuilder receive
   * ActivityC.Builder without naming ActivityC.
   */
  @dagger.Module(subcomponents = ActivityC.class)
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed in SingletonC, so ActivityRetainedC is built beneath the root; Hilt's
   * retained-component manager reaches this builder through the entry point that SingletonC
   * implements.
   */
  @dagger.Module(subcomponents = ActivityRetainedC.class)
  interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in ActivityC, so FragmentC is built under the owning activity's component and can
   * read its bindings.
   */
  @dagger.Module(subcomponents = FragmentC.class)
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed in SingletonC, so services sit directly under the root with no activity-level
   * bindings in reach.
   */
  @dagger.Module(subcomponents = ServiceC.class)
  interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Installed in ActivityC next to the fragment builder, giving views tied to an activity their
   * own child component.
   */
  @dagger.Module(subcomponents = ViewC.class)
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, so each ViewModelC can read the retained component's bindings,
   * while ActivityC is not its ancestor.
   */
  @dagger.Module(subcomponents = ViewModelC.class)
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed in FragmentC, so views tied to a fragment get a component beneath that fragment's
   * component.
   */
  @dagger.Module(subcomponents = ViewWithFragmentC.class)
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Activity-level component. Its FragmentC and ViewC builder modules make fragments and plain
   * views its children. An activity can be injected only if its injector interface is listed among
   * the implemented types, as MainActivity and GalberoProjectKeyTextBaseActivity are.
   */
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  public abstract static class ActivityC implements MainActivity_GeneratedInjector,
      GalberoProjectKeyTextBaseActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // ActivityComponentManager obtains ActivityC through this builder, via the entry point that
    // ActivityRetainedC implements.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Child of FragmentC with no modules of its own, so it offers only what its ancestors bind.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Component that outlives activity recreation. Besides parenting ActivityC and ViewModelC, it
   * collects the ten view-model key strings into one set, which the Hilt view-model factory checks
   * to decide whether it must build a requested class.
   */
  @Subcomponent(
      modules = {
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          GraphDisplayViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          KeyboardViewModel_HiltModules.KeyModule.class,
          MeasureViewModel_HiltModules.KeyModule.class,
          MenuViewModel_HiltModules.KeyModule.class,
          NavigationBarViewModel_HiltModules.KeyModule.class,
          PanelKeyViewModel_HiltModules.KeyModule.class,
          PopupViewViewModel_HiltModules.KeyModule.class,
          SaveViewModel_HiltModules.KeyModule.class,
          TriggerViewModel_HiltModules.KeyModule.class,
          UtilityViewModel_HiltModules.KeyModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Built per view model. Its BindsModules put the ten view models into a map keyed by class name,
   * and ViewModelFactoriesEntryPoint exposes that map to the factory. Every key in
   * ActivityRetainedC's set must have an entry here under the identical string.
   */
  @Subcomponent(
      modules = {
          GraphDisplayViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          KeyboardViewModel_HiltModules.BindsModule.class,
          MeasureViewModel_HiltModules.BindsModule.class,
          MenuViewModel_HiltModules.BindsModule.class,
          NavigationBarViewModel_HiltModules.BindsModule.class,
          PanelKeyViewModel_HiltModules.BindsModule.class,
          PopupViewViewModel_HiltModules.BindsModule.class,
          SaveViewModel_HiltModules.BindsModule.class,
          TriggerViewModel_HiltModules.BindsModule.class,
          UtilityViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  @Component(
      modules = {
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          ApplicationContextModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements App_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Child of ActivityC with no modules, sharing the activity's bindings.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Child of SingletonC. It implements no service injector interface, so as written it injects no
   * service's members.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Child of ActivityC. FragmentEntryPoint gives fragments their default view-model factories, and
   * the builder entry point lets views inside a fragment reach ViewWithFragmentC.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }
}
