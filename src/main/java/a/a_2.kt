package a

/** A pointer event as the input2 converters pass it on. */
class a_2
