// Stand-in for the Flutter embedding's text input target type (InputTarget.Type).
package io.flutter.plugin.editing;

public enum l_2 {
    FRAMEWORK_CLIENT, VIRTUAL_DISPLAY_PLATFORM_VIEW, PHYSICAL_DISPLAY_PLATFORM_VIEW
}
