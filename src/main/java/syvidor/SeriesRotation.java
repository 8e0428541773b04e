/*
 * Rotation model whose spin and tilt come from two Series chosen by a model index in Constants.
 * The same index also supplies the display name and the duration of the valid time window.
 */
package syvidor;

public final class SeriesRotation extends AbstractRotation {
   private String name;
   private Series spinSeries;
   private Series tiltSeries;

public
SeriesRotation(int model)
{
   super(Constants.getDuration(model));
   this.name = Constants.getName(model);
   this.spinSeries = Constants.getSpinSeries(model);
   this.tiltSeries = Constants.getTiltSeries(model);
}


@Override
final public String
toString()
{
   return getClass().getName();
}


private SeriesRotation
copySeries()
{
   // super.asBase clones this object's runtime class and deep-copies the base matrices, so the
   // cast holds. The series are copied here because the base does not know them.
   SeriesRotation p = (SeriesRotation) super.asBase();
   p.spinSeries = p.spinSeries.copy();
   p.tiltSeries = p.tiltSeries.copy();
   return p;
}


@Override
final public String
getName()
{
   return this.name;
}


@Override
final double
computeSpin(double time)
{
   final double result = this.spinSeries.evaluate(time);
   assert 0.0 <= result && result <= 2.0 * Math.PI : result;
   return result;
}


@Override
final double
computeTilt(double time)
{
   final double result = this.tiltSeries.evaluate(time);
   assert -0.5 * Math.PI <= result && result <= 0.5 * Math.PI : result;
   return result;
}


@Override
final public AbstractRotation
asBase()
{
   return copySeries();
}


@Override
final public Object
clone()
{
   return copySeries();
}

} // SeriesRotation
