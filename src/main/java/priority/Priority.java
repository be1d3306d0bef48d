package priority;

/** Transport event priority. */
public enum Priority { DEFAULT, VERY_LOW, HIGHEST }
