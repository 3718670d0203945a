package unnamed;

/** An entry of a Category. */
public final class CategoryItem {
}
