package miniapp.internal;

/**
 * Extra settings of one action sheet item, by its title (none are defined yet).
 */
public class ActionSheetItemExtra {
}
