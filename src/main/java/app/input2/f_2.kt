package app.input2

/** The root layout coordinates that pointer positions are given in. */
class f_2
