return {
	view = View(),
	width = MeasurementType.MATCH_PARENT,
	height = MeasurementType.MATCH_PARENT,
	background = '#f5f5f5',
	subs = {
		{
			view = Label(),
			text = 'MMPaas',
			font_size = 24,
			text_color = '#333333',
			gravity = Gravity.CENTER_HORIZONTAL,
			margin_top = 40,
		},
		{
			view = VStack(),
			width = MeasurementType.MATCH_PARENT,
			margin_top = 100,
			padding = 16,
			crossAxisAlignment = CrossAxisAlignment.CENTER,
			subs = {
				{
					view = ImageView(),
					width = 60,
					height = 60,
					src = 'icons/ic_launcher.png',
				},
				{
					view = EditTextView(),
					width = 200,
					height = 40,
					placeholder = 'name',
				},
				{
					view = HStack(),
					width = MeasurementType.MATCH_PARENT,
					mainAxisAlignment = MainAxisAlignment.SPACE_BETWEEN,
					subs = {
						{
							view = Label(),
							text = 'switch',
						},
						{
							view = Switch(),
							on = true,
						}
					}
				}
			}
		}
	}
}
